#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the binary resources with Debian's aapt.
# Run by Maven in generate-sources: android-prepare.sh <app package> <extra R packages, ':'-separated> <build dir>
set -euo pipefail
cd "$(dirname "$0")/.."
APP_PACKAGE=$1
EXTRA_PACKAGES=$2
T=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/aar-x $T/aar-classes
mkdir -p $T/aar-x $T/aar-classes $T/classes $T/test-classes $T/generated-sources/r

# unzip exits 11 when classes.jar is empty: tolerated
unjar() { unzip -qo "$1" -d "$2" || [ $? -eq 11 ]; }

res_args=()
packages=$EXTRA_PACKAGES
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  if [[ $name == io.github.scwang90.* ]]; then
    # published against the support library: jetified here, as an Android build would
    unjar "$dir/classes.jar" "$dir/classes"
    python3 scripts/jetify.py $T/tools/jetifier-core.jar "$dir/classes"
    cp -r "$dir/classes/." $T/aar-classes/
  else
    [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" $T/aar-classes
  fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unjar "$jar" $T/aar-classes; done
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read some newer library XML: mend it in the unpacked copy
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i \
      -e 's|<attr name="android:lStar"/>||g' \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' \
      -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g'
    find "$dir/res" -path '*layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
cp -r $T/aar-classes/. $T/classes/

# Robolectric's own AARs (androidx.test and the like) go on the test class path only
for aar in $T/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$T/aar/$name.aar" ] && continue
  dir=$T/aar-x/test-$name
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" $T/test-classes
done

mkdir -p src/main/res src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --custom-package "$APP_PACKAGE" \
  --extra-packages "${packages#:}" -F $T/resources.ap_

# core reads ColorStateListItem_android_lStar on API 31+: same index as ColorStateListItem_lStar
find $T/generated-sources/r -name R.java -print0 | xargs -0 grep -l 'ColorStateListItem_lStar' | while read -r r; do
  grep -q 'ColorStateListItem_android_lStar' "$r" ||
    sed -i 's|^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);|&\n\1public static final int ColorStateListItem_android_lStar = \2;|' "$r"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
