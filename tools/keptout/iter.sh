#!/bin/sh
# Rounds of: build; add each failing file to kept-out.txt (with its first error); add what imports a kept-out class;
# until the build compiles. Run in the worktree root. T = scratch dir (default /tmp/iter-$(basename $PWD)).
T=${T:-/tmp/iter-$(basename "$PWD")}; mkdir -p "$T"; export T
for i in $(seq 1 ${1:-15}); do
  ${MVN:-mvn} -B -o compile > "$T/iter.log" 2>&1 && { echo "round $i: BUILD OK"; exit 0; }
  python3 - <<'PY'
import re, os
T=os.environ['T']; errs={}
for l in open(T+'/iter.log'):
    if 'ERROR' not in l[:12]: continue
    m=re.search(r'/target/src/(\S+?\.(?:kt|java))(?:: \((\d+), \d+\) |:\[(\d+),\d+\] |:(\d+): error: )(.*)$',l)
    if m:
        errs.setdefault(m.group(1), m.group(5).strip()[:110])
with open(T+'/iter.new','w') as o:
    for f,m in errs.items(): o.write(f+'\t# '+m+'\n')
PY
  [ -s "$T/iter.new" ] || { echo "round $i: failure without file errors"; grep -E 'ERROR' "$T/iter.log" | head -20; exit 1; }
  cp "$T/iter.new" "$T/iter.new.$i"
  python3 tools/keptout/writekept.py "$T/iter.new"
  python3 tools/keptout/closure.py > "$T/iter.clo"; python3 tools/keptout/writekept.py "$T/iter.clo"
  echo "round $i: +$(wc -l < "$T/iter.new") failing, +$(wc -l < "$T/iter.clo") closure"
done
