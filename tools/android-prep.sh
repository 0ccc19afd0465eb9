#!/usr/bin/env bash
# Compile app + library resources with Debian's aapt (v1) into one resource apk,
# generate R.java for the app and every library package that has resources.
# usage: android-prep.sh <target-dir> <framework-res.apk> <android-all.jar>
set -euo pipefail
T=$1; FW=$2; ANDROID_ALL=$3
OUT=$T/aapt; GEN=$T/generated-sources/r
bash tools/setup.sh   # apt-get install aapt android-framework-res unzip python3 when missing
rm -rf "$OUT" "$GEN" "$T/aar"; mkdir -p "$OUT" "$GEN"
# 1. explode each .aar (copied by maven-dependency-plugin:copy-dependencies) and put its
#    classes.jar (+ libs/*.jar) into target/classes or target/test-classes
for scope in main test; do
  case $scope in main) CLS=$T/classes;; test) CLS=$T/test-classes;; esac
  mkdir -p "$CLS"
  for f in "$T"/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$scope/$(basename "$f" .aar); mkdir -p "$d"
    unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$CLS"
    done
  done
done
# 2. make library res/ digestible for aapt v1 (see fix_res.py)
python3 tools/fix_res.py "$FW" "$OUT/fw-public.txt" "$T"/aar/*/*/res
resargs=(-S src/main/res)
pkgs=()
for d in "$T"/aar/main/* "$T"/aar/test/*; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# 3. naive manifest merge, 4. aapt: resource apk + R.java (app package and every library package)
python3 tools/merge_manifest.py src/main/AndroidManifest.xml "$OUT/AndroidManifest.xml" "$T"/aar/main/*/AndroidManifest.xml "$T"/aar/test/*/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$OUT/AndroidManifest.xml" -I "$FW" "${resargs[@]}" \
  --min-sdk-version 21 --target-sdk-version 34 \
  -J "$GEN" --extra-packages "$extra" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
echo "aapt: $(( ${#resargs[@]} / 2 )) res dirs, $(echo "$extra" | tr : '\n' | wc -l) library R packages -> $OUT/resources.ap_"
# 5. give back R.styleable fields for framework attrs dropped in step 2 (android:lStar ...)
python3 tools/fix_r.py "$OUT/styleable_drops.txt" "$ANDROID_ALL" $(find "$GEN" -name R.java)
