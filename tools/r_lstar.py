#!/usr/bin/env python3
"""Put android:lStar (0x01010647, API 31) back into the styleables that tools/fix_aar_res.py took it out of,
in every generated R.java: the attribute joins the int[] in id order and the indexes after it move up by one.
Args: the generated sources dir, the file listing the styleables."""
import glob, os, re, sys

LSTAR = 0x01010647
gen, listing = sys.argv[1], sys.argv[2]
names = open(listing).read().split() if os.path.exists(listing) else []
for path in glob.glob(f'{gen}/**/R.java', recursive=True):
    s = open(path, encoding='utf-8').read()
    for name in names:
        m = re.search(r'(public static (?:final )?int\[\] ' + name + r' = \{)([^}]*)(\};)', s)
        if not m:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        pos = sum(1 for i in ids if i < LSTAR)
        ids.insert(pos, LSTAR)
        s = s[:m.start(2)] + '\n            ' + ', '.join(f'0x{i:08x}' for i in ids) + '\n        ' + s[m.end(2):]
        s = re.sub(r'(public static (?:final )?int ' + name + r'_(\w+) = )(\d+);',
                   lambda x: x.group(1) + str(int(x.group(3)) + (int(x.group(3)) >= pos)) + ';', s)
        s = s.replace(m.group(1), f'public static final int {name}_android_lStar = {pos};\n        ' + m.group(1), 1)
    open(path, 'w', encoding='utf-8').write(s)
