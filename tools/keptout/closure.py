#!/usr/bin/env python3
"""Heuristic: given kept-out.txt, add files that import an FQN of com.telmezo/android-project code that is
declared only in kept-out files or nowhere, or (same package, no import) use a simple name declared only in
kept-out files. Iterate to a fixpoint. Prints the new kept-out entries."""
import os, re, sys, collections
ROOT=os.getcwd()
SRC=ROOT+'/src/main/java'
STUBS=ROOT+'/stubs'
kept=set(l.split('#')[0].strip() for l in open(ROOT+'/kept-out.txt') if l.split('#')[0].strip())
files={}
for base in (SRC,):
    for dp,dn,fn in os.walk(base):
        for f in fn:
            if f.endswith(('.kt','.java')):
                rel=os.path.relpath(os.path.join(dp,f),base); files[rel]=open(os.path.join(dp,f),encoding='utf-8',errors='replace').read()
stubfiles={}
for dp,dn,fn in os.walk(STUBS):
    for f in fn:
        if f.endswith(('.kt','.java')):
            stubfiles[os.path.join(dp,f)]=open(os.path.join(dp,f),encoding='utf-8',errors='replace').read()
PKG=re.compile(r'^\s*package\s+([\w.]+)',re.M)
DECL=re.compile(r'^(?:[ \t]*(?:public|internal|private|protected|abstract|final|open|sealed|data|enum|annotation|inline|value|static|fun|@\w+(?:\([^)]*\))?)\s+)*(?:class|interface|object|enum\s+class|typealias|@interface|enum)\s+(\w+)',re.M)
TOPFUN=re.compile(r'^(?:(?:public|internal|private|inline|suspend|@\w+(?:\([^)]*\))?)\s+)*fun\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)\s*\(',re.M)
TOPVAL=re.compile(r'^(?:(?:public|internal|private|const|@\w+(?:\([^)]*\))?)\s+)*va[lr]\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)\s*[:=]',re.M)
IMP=re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)',re.M)
decl=collections.defaultdict(set)  # fqn -> files
pkgof={}
def declare(rel,txt,store):
    m=PKG.search(txt); pkg=m.group(1) if m else ''
    pkgof[rel]=pkg
    names=set(DECL.findall(txt))
    if rel.endswith('.kt'):
        names|=set(TOPFUN.findall(txt))|set(TOPVAL.findall(txt))
    else:
        names.add(os.path.basename(rel)[:-5])
    for n in names: store[pkg+'.'+n].add(rel)
    return pkg,names
fdecl={}
for rel,txt in files.items(): fdecl[rel]=declare(rel,txt,decl)
for p,txt in stubfiles.items(): declare(p,txt,decl)
OWN=('com.telmezo',)
def missing_fqn(fqn,out):
    # returns True if fqn is project code that's not available
    if not fqn.startswith(OWN): return False
    if fqn.startswith(('com.telmezo.android.R','com.telmezo.data.R','com.telmezo.android.radio.R')): return False
    # find the longest declared prefix
    parts=fqn.split('.')
    for i in range(len(parts),1,-1):
        c='.'.join(parts[:i])
        if c in decl:
            return all(f in out for f in decl[c])
    return True
out=set(kept)
changed=True
while changed:
    changed=False
    # simple names available per package
    for rel,txt in files.items():
        if rel in out: continue
        bad=None
        for fqn in IMP.findall(txt):
            if missing_fqn(fqn,out): bad=fqn;break
        if not bad:
            pkg=pkgof[rel]
            # same-package names declared only in out files
            for fqn,fs in decl.items():
                if fs<=out and fqn.rsplit('.',1)[0]==pkg:
                    n=fqn.rsplit('.',1)[1]
                    if re.search(r'\b'+re.escape(n)+r'\b',txt) and n not in fdecl[rel][1]:
                        bad=fqn;break
        if bad:
            out.add(rel); changed=True
            print(rel,'\t#',bad)
