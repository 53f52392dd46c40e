#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that Maven resolved (classes onto the
# class path, res for aapt), runs Debian's aapt to make R and the resource apk, and points
# Robolectric at that apk.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
unpack() { # unpack <aar folder> <classes folder>; prints "<res dir> <package>" for each AAR
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aars/x/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    echo "$dir/res $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  done
}
res=() packages=()
while read -r dir package; do
  [ -d "$dir" ] && res+=(-S "$dir")
  packages+=("$package")
done < <(unpack "$target/aars/main" "$target/classes")
unpack "$target/aars/test" "$target/test-classes" > /dev/null
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
