#!/bin/bash
# Unpacks the AARs' classes and links the app's resources with Debian's aapt (R, and the apk Robolectric reads).
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r
S=(-S src/main/res); PK=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' >/dev/null)
  [ -d $d/res ] && S+=(-S $d/res)
  pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$pk" ] && PK+=($pk)
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -A src/main/assets "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages $(IFS=:; echo "${PK[*]}") -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf "android_resource_apk=%s\nandroid_custom_package=flight.tracker.plane.finder.live.air.traffic\n" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
