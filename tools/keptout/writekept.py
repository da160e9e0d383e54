import sys,collections,re
# merge: existing kept-out.txt entries (keep their comments) + new lines "path \t# reason" from stdin files
head=[];entries={}
for l in open('kept-out.txt'):
    s=l.rstrip('\n')
    if not s.strip() or s.startswith('#'):
        if not entries: head.append(s)
        continue
    p,_,r=s.partition('#'); entries[p.strip()]=r.strip()
for fn in sys.argv[1:]:
    for l in open(fn):
        p,_,r=l.partition('#'); p=p.strip()
        if p and p not in entries: entries[p]=(r.strip() if r.strip().startswith('needs ') or ' ' in r.strip() else 'needs '+r.strip()) if r.strip() else ''
groups=collections.defaultdict(list)
for p,r in entries.items():
    parts=p.split('/')
    g='/'.join(parts[:4]) if parts[:3]==['com','telmezo','android'] and len(parts)>4 else '/'.join(parts[:3]) if len(parts)>3 else '/'.join(parts[:-1])
    groups[g].append((p,r))
out=[h for h in head if h.startswith('#') and 'older hand copies' not in h]
out=[ '# Source files kept out of the build for now (paths relative to src/main/java); tools/sources.sh honours it.',
 '# Grouped by part; after each file, the missing class (or kept-out file) it needs. It only shrinks;',
 '# what stays out for good is named in README.md with why.','']
for g in sorted(groups):
    out.append('# '+g)
    for p,r in sorted(groups[g]):
        out.append(p+('\t# '+r if r else ''))
    out.append('')
open('kept-out.txt','w').write('\n'.join(out))
