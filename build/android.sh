#!/usr/bin/env bash
# Links the app's resources with Debian's aapt and puts the unpacked AARs' classes on the class path.
# Called by pom.xml (generate-sources) with the build directory; the AARs are copied to <target>/aars
# (androidx.test's, for the tests only, to <target>/test-aars).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update && apt-get install -y aapt android-framework-res
fi

mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for dir in aars test-aars; do
  for file in "$target/$dir"/*.aar; do
    mkdir -p "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
  done
done
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$target/classes"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "$target"/test-aars/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/test-aar-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$target/generated-sources/r" "${res[@]}" --auto-add-overlay \
  --extra-packages "$extra" -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=cn.ixsaren.learningplusnew
PROPS
