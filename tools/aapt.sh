#!/bin/sh
# Unpacks the AAR dependencies (classes into target/classes, resources beside them) and has aapt
# make R for the app and for every AAR package, plus the resource file that Robolectric reads.
set -e
t=target; cd "$(dirname "$0")/.."
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res="-S src/main/res"; pkgs=""
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../aar/$(basename "$d")/classes.jar")
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
for a in $t/aar-test/*.aar; do
  (cd $t/aar-test && jar xf "$(basename "$a")" classes.jar && cd ../test-classes && jar xf ../aar-test/classes.jar)
done
aapt package -f -m --auto-add-overlay --extra-packages "com.lanlavio.helper$pkgs" -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.talbeza.doctor\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
