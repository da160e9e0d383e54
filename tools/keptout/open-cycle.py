# Run in a worktree root: removes from kept-out.txt every file in the import closure of DaggerApplicationComponent and
# Application (except older copies / out-for-good ones), so the Application cycle compiles together. Don't commit kept-out.txt.
import re,sys
sys.argv=['x','com/telmezo/android/radio/DaggerApplicationComponent.java','com/telmezo/android/radio/Application.java']
src=open('tools/keptout/roots.py').read().replace("print(len(seen),'files in closure')\nfor k in sorted(roots): print(k)","")
g={}; exec(src,g); seen=g['seen']
lines=open('kept-out.txt').read().splitlines()
out=[];n=0
for l in lines:
    p,_,r=l.partition('#')
    if p.strip() in seen and not re.search(r'older|old hand|compiled-lambda|for good|nothing calls',r): n+=1; continue
    out.append(l)
open('kept-out.txt','w').write('\n'.join(out)+'\n')
print('opened',n)
