#!/bin/sh
# Lays the sources that the build compiles into target/src: src/main/java less the files named in
# kept-out.txt (one path a line, relative to src/main/java; blank lines and # comments ignored).
# Run by maven-antrun-plugin in generate-sources.   $1 = project base dir.
set -eu
cd "${1:-.}"
rm -rf target/src
mkdir -p target/src
cp -al src/main/java/. target/src/
[ -f kept-out.txt ] || exit 0
sed -e 's/#.*//' -e 's/[[:space:]]*$//' kept-out.txt | grep -v '^$' | while read -r f; do
  rm -f "target/src/$f"
done
echo "sources.sh: $(find target/src -type f | wc -l) source files in the build"
