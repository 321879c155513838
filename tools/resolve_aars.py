#!/usr/bin/env python3
"""Gradle-style resolution of an androidx/material dependency graph for Maven.
Usage: resolve_aars.py g:a:v [g:a:v ...]  -> prints flat list  g:a:v:packaging
Reads POMs from ~/.m2 (fetching missing ones with `mvn dependency:get ...:pom`),
follows compile+runtime deps, strips [x] ranges, keeps the HIGHEST version per g:a."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def vkey(v):  # 1.1.0-rc01 < 1.1.0 < 1.1.1
    m = re.match(r'([\d.]+)(.*)', v); nums = [int(x) for x in m.group(1).strip('.').split('.')]
    return (nums + [0] * (4 - len(nums)), 0 if m.group(2) else 1, m.group(2))
def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def load(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       check=True, stdout=subprocess.DEVNULL)
    return ET.parse(p).getroot()
def txt(e, tag, d=None):
    x = e.find(NS + tag); return x.text.strip() if x is not None and x.text else d
best, pack, queue = {}, {}, [tuple(s.split(':')) for s in sys.argv[1:]]
while queue:
    g, a, v = queue.pop()
    if (g, a) in best and vkey(best[(g, a)]) >= vkey(v): continue
    try:
        root = load(g, a, v)
    except subprocess.CalledProcessError:
        print(f"# not served: {g}:{a}:{v}", file=sys.stderr); continue
    best[(g, a)] = v
    pack[(g, a)] = txt(root, 'packaging', 'jar')
    deps = root.find(NS + 'dependencies')
    for d in (deps if deps is not None else []):
        if txt(d, 'scope', 'compile') not in ('compile', 'runtime') or txt(d, 'optional') == 'true': continue
        dv = txt(d, 'version')
        if dv is None: continue  # managed by a parent/BOM (okhttp, kotlin): declared in the pom itself
        dv = dv.strip('[]').split(',')[0]
        if '$' in dv: dv = v  # ${project.version}-style
        queue.append((txt(d, 'groupId'), txt(d, 'artifactId'), dv))
for (g, a), v in sorted(best.items()):
    if g.startswith('org.jetbrains'): continue  # kotlin-stdlib is declared in the pom itself
    print(f"{g}:{a}:{v}:{pack[(g, a)]}")
