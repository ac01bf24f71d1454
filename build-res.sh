#!/usr/bin/env bash
# Called by pom.xml before compiling. Unpacks the AARs that Maven copied (target/aars, and the test
# AARs in target/test-aars), puts their classes on the class paths, compiles the app's resources
# and the AARs' with Debian's aapt into target/resources.ap_ and the libraries' R classes, and
# tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=() pkgs=androidx.appcompat
mkdir -p "$t/aar" "$t/generated-sources/aapt" "$t/test-classes/com/android/tools"
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$t/classes"; done
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
for a in "$t"/test-aars/*.aar; do
  unzip -qo "$a" classes.jar -d "$t/test-aar"
  unzip -qo "$t/test-aar/classes.jar" -d "$t/test-classes"
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" -J "$t/generated-sources/aapt" \
  --custom-package androidx.appcompat --extra-packages "$pkgs"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.priberex.taikeyboard\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
