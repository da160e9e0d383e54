#!/bin/sh
# Lays the sources that the build compiles into target/src: src/main/java less the files that README.md lists
# between its out-of-build markers (one path a line, relative to src/main/java).
# Run by maven-antrun-plugin in generate-sources.   $1 = project base dir.
set -eu
cd "${1:-.}"
rm -rf target/src
mkdir -p target/src
cp -al src/main/java/. target/src/
sed -n '/^<!-- out-of-build -->$/,/^<!-- \/out-of-build -->$/p' README.md | grep -v '^<!--\|^```' | while read -r f; do
  [ -f "target/src/$f" ] || { echo "sources.sh: $f, listed in README.md, is not in src/main/java" >&2; exit 1; }
  rm -f "target/src/$f"
done
echo "sources.sh: $(find target/src -type f | wc -l) source files in the build"
