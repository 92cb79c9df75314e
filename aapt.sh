#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# (main ones into target/classes, test-only ones into target/test-classes), then compiles the
# manifest and resources with Debian's aapt into R.java and target/historystory.ap_, and tells
# Robolectric where that package is.
set -e
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=""; pk=com.yc.basis
for a in $T/aar-all/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n; out=$T/test-classes
  [ -f $T/aar-main/$n.aar ] && out=$T/classes
  mkdir -p $d; unzip -qo "$a" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
  done
  if [ $out = $T/classes ]; then
    if [ -d $d/res ]; then res="$res -S $d/res"; fi
    pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$FRAMEWORK_RES" -J $T/generated-sources/r --extra-packages "$pk" -F $T/historystory.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.yc.historystory\n' \
  "$PWD/$T/historystory.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
