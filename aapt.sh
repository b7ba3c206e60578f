#!/bin/sh
# generate-sources: AAR classes -> $T/classes; aapt v1 links app + AAR res -> $T/resources.ap_ + R.java
set -e
T=${1:-$PWD/target}
S=; P=; A=; [ -d src/main/assets ] && A="-A src/main/assets"
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename $f .aar)
  mkdir -p $d && unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $T/classes; fi; done
  if [ -d $d/res ]; then
    S="$S -S $d/res"
    rm -rf $d/res/*-v3[0-9]   # API 30+ qualified resources cannot link against API 29 framework-res
    # aapt v1 lacks: <id name=../>, format= on android: attrs in styleables, % dimens, android:lStar (API 31)
    find $d/res -path '*/values*.xml' -exec sed -i -e 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' \
      -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +   # forward @id refs
  fi
  p=$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' $d/AndroidManifest.xml)   # R.java only for
  if unzip -p $d/classes.jar 2>/dev/null | grep -aq "$(echo $p | tr . /)/R\\$"; then P="$P:$p"; fi  # code using it
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${P#:}
# core 1.7+ reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index
find $T/generated-sources/r -name R.java -exec sed -i 's/public static final int ColorStateListItem_lStar = \([0-9]*\);/& public static final int ColorStateListItem_android_lStar = \1;/' {} +
# Robolectric 4.18.1 (DefaultManifestFactory) reads only these 3 keys; assets are read from the apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mitetra.android.videome\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
