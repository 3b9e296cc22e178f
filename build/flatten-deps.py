#!/usr/bin/env python3
"""Writes the app's library dependencies into pom.xml as one flat list.

Maven reads an Android library named in a POM without <type>aar</type> as a jar that doesn't
exist, and androidx POMs pin each other with exact ranges that clash. So the build resolves the
graph here instead: from the roots in build/deps.txt (group:artifact:version[:type], one a line),
through the POMs in the local repository (fetched when missing), taking the highest version of
each library, as Gradle does; each library then enters pom.xml once, with its real type and
without transitive dependencies. Run it after changing build/deps.txt.
"""
import os, re, subprocess, sys
import xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
BEGIN, END = '<!-- flat: build/flatten-deps.py -->', '<!-- end flat -->'

def path(g, a, v, ext):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.{ext}')

def fetch(g, a, v, ext):
    f = path(g, a, v, ext)
    if not os.path.exists(f):
        subprocess.run(['mvn', '-q', '-B', 'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:get',
                        f'-Dartifact={g}:{a}:{v}:{ext}', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return f if os.path.exists(f) else None

def vkey(v):
    return [(0, int(x), '') if x.isdigit() else (-1, 0, x) for x in re.split(r'[.\-]', v)]

poms = {}
def pom(g, a, v):
    """(properties, managed versions, dependencies, packaging) of a POM with its parents."""
    if (g, a, v) in poms:
        return poms[(g, a, v)]
    f = fetch(g, a, v, 'pom')
    props, managed, deps, packaging = {}, {}, [], 'jar'
    if f:
        root = ET.parse(f).getroot()
        def t(e, name, d=None):
            x = e.find(NS + name)
            return x.text.strip() if x is not None and x.text else d
        parent = root.find(NS + 'parent')
        if parent is not None:
            pp, pm, _, _ = pom(t(parent, 'groupId'), t(parent, 'artifactId'), t(parent, 'version'))
            props.update(pp); managed.update(pm)
        props.update({'project.version': v, 'project.groupId': g, 'pom.version': v,
                      'project.parent.version': t(parent, 'version') if parent is not None else v})
        pe = root.find(NS + 'properties')
        for p in (pe if pe is not None else []):
            props[p.tag.replace(NS, '')] = (p.text or '').strip()
        sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s or '')
        packaging = t(root, 'packaging', 'jar')
        dm = root.find(f'{NS}dependencyManagement/{NS}dependencies')
        for d in (dm if dm is not None else []):
            dg, da, dv = sub(t(d, 'groupId')), sub(t(d, 'artifactId')), sub(t(d, 'version'))
            if t(d, 'scope') == 'import':
                managed.update(pom(dg, da, dv)[1])
            else:
                managed[(dg, da)] = dv
        ds = root.find(f'{NS}dependencies')
        for d in (ds if ds is not None else []):
            if t(d, 'scope', 'compile') not in ('compile', 'runtime') or t(d, 'optional') == 'true':
                continue
            dg, da = sub(t(d, 'groupId')), sub(t(d, 'artifactId'))
            dv = sub(t(d, 'version')) or managed.get((dg, da))
            if not dv:
                continue
            dv = dv.strip('[]()').split(',')[0]
            ex = {(sub(t(e, 'groupId')), sub(t(e, 'artifactId'))) for e in d.iter(NS + 'exclusion')}
            deps.append((dg, da, dv, ex))
    poms[(g, a, v)] = (props, managed, deps, packaging)
    return poms[(g, a, v)]

def main():
    roots, pinned = [], set()
    for line in open(os.path.join(HERE, 'deps.txt')):
        line = line.split('#')[0].strip()
        if line:
            g, a, v = line.split(':')[:3]
            roots.append((g, a, v)); pinned.add((g, a))
    chosen = {}
    for g, a, v in roots:
        if vkey(v) > vkey(chosen.get((g, a), '0')):
            chosen[(g, a)] = v
    queue = [(g, a, frozenset()) for g, a, _ in roots]
    seen = set()
    while queue:
        g, a, ex = queue.pop()
        v = chosen[(g, a)]
        if (g, a, v, ex) in seen:
            continue
        seen.add((g, a, v, ex))
        for dg, da, dv, dex in pom(g, a, v)[2]:
            if (dg, da) in ex or ('*', '*') in ex:
                continue
            if (dg, da) not in pinned and vkey(dv) > vkey(chosen.get((dg, da), '0')):
                chosen[(dg, da)] = dv
            queue.append((dg, da, ex | frozenset(dex)))
    # keep what the chosen versions reach
    reach, stack = set(), [(g, a) for g, a, _ in roots]
    while stack:
        ga = stack.pop()
        if ga in reach:
            continue
        reach.add(ga)
        stack += [(dg, da) for dg, da, _, _ in pom(*ga, chosen[ga])[2] if (dg, da) in chosen]
    lines = []
    for g, a in sorted(reach):
        v = chosen[(g, a)]
        packaging = pom(g, a, v)[3]
        if packaging == 'pom':
            continue
        ext = 'aar' if packaging == 'aar' else 'jar'
        if not fetch(g, a, v, ext):
            ext = 'aar' if ext == 'jar' else 'jar'
            if not fetch(g, a, v, ext):
                print(f'not served: {g}:{a}:{v}', file=sys.stderr)
                continue
        typ = '<type>aar</type>' if ext == 'aar' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
                     f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    p = open(os.path.join(HERE, '..', 'pom.xml')).read()
    i, j = p.index(BEGIN) + len(BEGIN), p.index(END)
    p = p[:i] + '\n' + '\n'.join(lines) + '\n    ' + p[j:]
    open(os.path.join(HERE, '..', 'pom.xml'), 'w').write(p)
    print(f'{len(lines)} libraries written to pom.xml')

main()
