import sys,re,os,collections
exec(open('tools/keptout/closure.py').read().split('out=set(kept)')[0])
kept_reason={}
for l in open('kept-out.txt'):
    p,_,r=l.partition('#')
    if p.strip() and not l.startswith('#'): kept_reason[p.strip()]=r.strip()
def deps(rel):
    txt=files[rel]; res=set()
    for fqn in IMP.findall(txt):
        if fqn.startswith('com.telmezo'):
            parts=fqn.split('.')
            for i in range(len(parts),1,-1):
                c='.'.join(parts[:i])
                if c in decl:
                    res|={f for f in decl[c] if f in kept_reason}; break
            else: res.add('MISSING:'+fqn)
    pkg=pkgof[rel]
    for fqn,fs in decl.items():
        if fqn.rsplit('.',1)[0]==pkg and fs & set(kept_reason) and not (fs & {rel}):
            n=fqn.rsplit('.',1)[1]
            if re.search(r'\b'+re.escape(n)+r'\b',txt): res|={f for f in fs if f in kept_reason}
    return res
start=sys.argv[1:]
seen=set(start); q=list(start); roots=collections.Counter()
while q:
    f=q.pop()
    if f.startswith('MISSING:'): roots[f]+=1; continue
    r=kept_reason.get(f,'')
    if not r.startswith('needs com.'): roots[f+'  # '+r]+=1
    for d in deps(f):
        if d not in seen: seen.add(d); q.append(d)
print(len(seen),'files in closure')
for k in sorted(roots): print(k)
