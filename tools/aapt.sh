#!/usr/bin/env bash
# Build step, run by Maven before javac: unpacks the AARs' classes into target/classes, compiles the
# app's and the AARs' resources with Debian's aapt into R.java and target/resources.ap_, and writes
# the test_config.properties by which Robolectric finds them.
set -e
t=$1
cd "$t"
rm -rf aar && mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=() pkgs=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'
  done
  if [ -d "$d/res" ]; then
    # aapt1 takes no <id name=".."/>, only <item type="id" name=".."/>.
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
src=$(cd .. && pwd)/src/main
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -I "$2" -S "$src/res" "${res[@]}" \
  -A "$src/assets" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elvarel.easyenglishlite\n' \
  "$src/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
