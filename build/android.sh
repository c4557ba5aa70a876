#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (called by the pom at generate-sources):
# takes classes.jar and res out of each AAR, links all resources with Debian's aapt against
# framework-res.apk, writes the app's R and each library's R (one id table), and tells
# Robolectric where the linked package, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.hstech.photocollagemaker
MANIFEST=src/main/AndroidManifest.xml
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 1. AARs: unpack once; their classes go on the class path (test-only ones to test-classes)
res_dirs=()
lib_pkgs=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case "$name" in monitor-*) out=$T/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads <item type="id"> but not the short <id> form, nor one attr twice in a styleable
      python3 build/fix_res.py "$dir/res"
    fi
    touch "$dir/.done"
  fi
  case "$name" in monitor-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    lib_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 2. link: the app's R with constant ids, each library's R from the same table
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M $MANIFEST -S src/main/res "${res_dirs[@]}" --auto-add-overlay -I $FW \
  "${assets[@]}" -F $T/app.ap_ -J $T/generated-sources/r --custom-package $APP_PKG
rm -rf $T/r-lib; mkdir -p $T/r-lib
for pkg in $(printf '%s\n' "${lib_pkgs[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  aapt package -f -m --non-constant-id -M $MANIFEST -S src/main/res "${res_dirs[@]}" --auto-add-overlay \
    -I $FW -J $T/r-lib --custom-package "$pkg" >/dev/null
  d=$T/generated-sources/r/${pkg//.//}
  mkdir -p "$d" && mv "$T/r-lib/${pkg//.//}/R.java" "$d/R.java"
done

# 3. Robolectric finds the linked app through this file on the test class path
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/$MANIFEST
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
P
