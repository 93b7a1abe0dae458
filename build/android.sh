#!/usr/bin/env bash
# Turns the AARs that Maven copied into class files and resources, runs Debian's aapt for R and the
# resource APK, and writes the test config that Robolectric reads.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=com.common.walker:com.brideria.walker
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$kind/$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out -x 'META-INF/*'
    if [ $kind = main ] && [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.velmero.walker
P
