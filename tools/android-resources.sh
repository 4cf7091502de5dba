#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied into target/aars, puts their classes
# on the class path (target/classes, or target/test-classes for test-only AARs), and makes R.java for the app and
# every library package with Debian's aapt v1 over the app's res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/r src/main/assets
res=(-S src/main/res)
pkgs=()
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dest=$T/classes
  if [[ $aar == */test/* ]]; then
    [ -f "$T/aars/main/$name.aar" ] && continue
    dest=$T/test-classes
  fi
  dir=$T/aar-unpacked/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  rm -rf "$dest/META-INF"
  # uCrop 2.2.0 and MaterialEditText 2.1.4 are built on the old support library: their appcompat names map one to one
  # (same length) onto androidx's.
  if [[ $name == com.yalantis.ucrop-* || $name == com.rengwuxian.materialedittext.* ]]; then
    perl -pi -e 's#android([/.])support\1v7\1#androidx$1appcompat$1#g' $(grep -rl 'android.support.v7' "$dest/$(tr . / <<<"${name%.*-*}")" "$dir/res")
  fi
  [ "$dest" = "$T/classes" ] || continue
  # The old support library (uCrop's ContextCompat) gets its R from androidx's res of the same names: its own res clash.
  [ -d "$dir/res" ] && [[ $name != com.android.support.* ]] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.calridex.bookbillmanager$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
# Robolectric reads where the app's manifest, resources and assets are from this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.calridex.bookbillmanager
PROPS
