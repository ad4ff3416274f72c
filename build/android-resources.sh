#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the resolved AARs (their classes go on the class path
# through target/classes, test-only ones through target/test-classes) and links the app's res with
# each library's res through Debian's aapt into R.java sources and the resource package that
# Robolectric reads (target/resources.ap_).
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
aars=$target/aars
mkdir -p "$target/assets" "$aars" "$target/classes" "$target/test-classes" "$target/aar-classes" "$target/aar-test-classes"

unpack() { # aar, classes dir
  local dir=$aars/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  fi
  echo "$dir"
}

resdirs=() packages=()
while read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$target/aar-classes")
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(tr ':' '\n' < "$target/aars-main.txt")
while read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  grep -qF "$aar" "$target/aars-main.txt" || unpack "$aar" "$target/aar-test-classes" >/dev/null
done < <(tr ':' '\n' < "$target/aars-test.txt")
cp -r "$target/aar-classes/." "$target/classes/"
cp -r "$target/aar-test-classes/." "$target/test-classes/"

gen=$target/generated-sources/r
fresh=$target/r-fresh
rm -rf "$fresh" && mkdir -p "$fresh" "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resdirs[@]}" -J "$fresh" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# Only changed R files are replaced, so an unchanged resource set does not recompile them.
(cd "$fresh" && find . -name R.java) | while read -r f; do
  cmp -s "$fresh/$f" "$gen/$f" || { mkdir -p "$(dirname "$gen/$f")"; cp "$fresh/$f" "$gen/$f"; }
done
