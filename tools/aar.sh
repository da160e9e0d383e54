#!/bin/sh
# Android glue for a plain Maven build; run by maven-antrun-plugin in generate-sources.
#   $1 = project base dir.
# Input : target/aar-main/*.aar (compile+runtime AARs) and target/aar-test/*.aar (all scopes; only the test-only ones are used),
#         both copied there by maven-dependency-plugin:copy-dependencies (includeTypes=aar).
# Output: classes.jar + libs/*.jar of every main AAR unzipped into target/classes,
#         of every test AAR into target/test-classes;
#         aapt (v1) run over src/main/res + each AAR's res/ ->
#         target/generated-sources/r/**/R.java (app R from aapt + a lean R per AAR package from tools/rgen.py),
#         target/aapt/resources.ap_ (resource apk for Robolectric) and target/aapt/R.txt.
set -eu
BASE=${1:-.}
cd "$BASE"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aar.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "aar.sh: $FW not found (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf target/aar target/aapt target/generated-sources/r
mkdir -p target/aar target/aapt target/generated-sources/r target/classes target/test-classes

unpack() {  # $1 = dir with .aar files, $2 = class output dir
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    [ -d "target/aar/$n" ] && continue   # test dir holds all scopes: skip what main already had
    d=target/aar/$n
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # keep META-INF/*.kotlin_module (Kotlin finds top-level functions through them); drop signatures,
      # append META-INF/services/* instead of overwriting
      unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
        'META-INF/services/*' 'META-INF/*.kotlin_module' 2>/dev/null || [ $? -eq 11 ]   # 11 = an exclude pattern matched nothing
      # module files of two AARs may share a name: keep each under a name of its own
      for s in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null); do
        mkdir -p "$2/META-INF"; unzip -p "$j" "$s" > "$2/META-INF/$n-$(basename "$s")"
      done
      for s in $(unzip -Z1 "$j" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
        mkdir -p "$2/META-INF/services"; unzip -p "$j" "$s" >> "$2/$s"; echo >> "$2/$s"
      done
      unzip -Z1 "$j" | grep -E '\.class$' | sed "s|\$|	$n|" >> target/aar/classes.idx
    done
    if [ "$2" = target/classes ]; then echo "$d" >> target/aar/main.list; fi
  done
}
: > target/aar/main.list
: > target/aar/classes.idx
unpack target/aar-main target/classes
unpack target/aar-test target/test-classes

# the same class in two AARs means two versions of one library: Maven's nearest-wins picked both, fix the pins
DUP=$(cut -f1 target/aar/classes.idx | sort | uniq -d | head -n 5)
if [ -n "$DUP" ]; then
  echo "aar.sh: classes found in more than one AAR:" >&2
  for c in $DUP; do grep -F "$c	" target/aar/classes.idx >&2; done
  exit 1
fi

RES_ARGS=""
while read -r d; do
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  RES_ARGS="$RES_ARGS -S $d/res"
done < target/aar/main.list

# aapt v1 does not know some aapt2-only syntax that newer AARs use: rewrite the copies under target/aar
aapt dump resources "$FW" | sed -n 's/^ *spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x4.*/\1/p' > target/aapt/fw-attrs.txt
FW_API=$(aapt dump badging "$FW" 2>/dev/null | sed -n "s/^sdkVersion:'\([0-9]*\)'.*/\1/p")
export FW_API FW_ATTRS=target/aapt/fw-attrs.txt
# shellcheck disable=SC2086
python3 tools/fixres.py $(echo $RES_ARGS | sed 's/-S //g')

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml --extra-packages com.telmezo.android.radio:com.telmezo.data \
  -S src/main/res $RES_ARGS \
  -I "$FW" \
  -J target/generated-sources/r \
  --output-text-symbols target/aapt \
  -F target/aapt/resources.ap_
# lean R class per AAR package (its own R.txt symbols, ids of the merged table)
python3 tools/rgen.py target/aapt/R.txt target/generated-sources/r $(cat target/aar/main.list)
echo "aar.sh: $(wc -l < target/aar/main.list) main AARs, $(echo $RES_ARGS | wc -w | awk '{print $1/2}') res dirs merged"
