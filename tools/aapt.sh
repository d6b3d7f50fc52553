#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied to <target>/aars: their classes go into
# <target>/classes, where compile and tests see them, and their resources are linked with the
# app's by Debian's aapt into <target>/app.apk (Robolectric's resources) and the libraries' R
# classes under <target>/generated-sources/r. The app's own R stays src/main/java/.../R.java.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-res
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$work" "$gen"
res=()
pkgs=()
for aar in "$target"/aars/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  fi
  if [ -d "$dir/res" ]; then
    # Debian's aapt rejects <id name="x"/>; the same id as an item passes.
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$target/app.apk"
# The app's R is the hand-written one; public.xml keeps aapt's ids equal to it.
mv "$gen/com/welrevik/backgammongold/R.java" "$target/app-R.java.txt"
