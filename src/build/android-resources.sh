#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (their classes into target/classes; those only in
# target/test-aars into target/test-classes) and runs
# Debian's aapt over the app's and the libraries' resources: R sources and target/resources.ap_.
# Usage: android-resources.sh TARGET_DIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
target=$1 package=$2 framework=$3
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"
res_args=() extra=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    # aapt v1 does not know <id name="..."/> in library values files.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# AARs only the tests use: their classes into target/test-classes.
mkdir -p "$target/test-classes"
for aar in "$target"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -e "$target/aars/$name.aar" ] && [ ! -d "$unpacked/$name" ]; then
    unzip -q -o "$aar" -d "$unpacked/$name"
    unzip -q -o "$unpacked/$name/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
  fi
done
extra_packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --custom-package "$package" \
  ${extra_packages:+--extra-packages "$extra_packages"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
