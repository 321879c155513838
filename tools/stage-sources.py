#!/usr/bin/env python3
"""generate-sources step: copy src/main/java into target/staged-sources, less the files that the
README's "Left out of the build" list names (files that do not compile yet), one line each:
- `path/under/src/main/java`: reason
and src/test/java into target/staged-test-sources, less the list's lines that name a test file:
- `src/test/java/path`: reason
Both compilers read the staged copies; target/classes and target/test-classes are emptied first."""
import os, re, shutil, sys

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..'))
src, out = os.path.join(base, 'src/main/java'), os.path.join(base, 'target/staged-sources')
# LEFT_OUT_LIST names another file in the README's form, for trial builds
readme = open(os.environ.get('LEFT_OUT_LIST') or os.path.join(base, 'README.md'), encoding='utf-8').read()
section = readme.split('<!-- left-out:begin -->')[1].split('<!-- left-out:end -->')[0]
left = set(re.findall(r'^- `([^`]+)`', section, re.M))
TESTS = 'src/test/java/'
left_tests = {p[len(TESTS):] for p in left if p.startswith(TESTS)}
left -= {TESTS + p for p in left_tests}
for path in left:
    if not os.path.isfile(os.path.join(src, path)):
        sys.exit(f'README left-out list names {path}, which is not in src/main/java')
for path in left_tests:
    if not os.path.isfile(os.path.join(base, TESTS, path)):
        sys.exit(f'README left-out list names {TESTS}{path}, which is not there')


def stage(src, out, left, classes):
    shutil.rmtree(out, ignore_errors=True)
    # no incremental builds: classes of files that have since been left out must not linger
    shutil.rmtree(os.path.join(base, classes), ignore_errors=True)
    kept = 0
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if rel in left or not name.endswith(('.java', '.kt')):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))
            kept += 1
    return kept


kept = stage(src, out, left, 'target/classes')
tests = stage(os.path.join(base, TESTS), os.path.join(base, 'target/staged-test-sources'), left_tests,
              'target/test-classes')
print(f'stage-sources: {kept} files staged, {len(left)} left out; {tests} test files staged, '
      f'{len(left_tests)} left out (README.md)')
