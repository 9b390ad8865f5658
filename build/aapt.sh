#!/bin/bash
# Unpacks the AARs listed by dependency:build-classpath, runs aapt (R + .ap_), writes Robolectric's test_config.
set -euo pipefail
T=target G=target/generated-sources/r C=target/aar-classes M=$PWD/src/main/AndroidManifest.xml
rm -rf $G $C $T/aars && mkdir -p $G $C $T/aars $T/test-classes/com/android/tools
S=() P=() A=()
for a in $(tr : ' ' < $T/aars.txt); do
  d=$T/aars/$(basename "$a" .aar) && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $C; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
[ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $M -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${S[@]}" "${A[@]}" --extra-packages "$(IFS=:; echo "${P[*]}")" -J $G -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.soltato.goa\n' \
  "$M" "$PWD/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
