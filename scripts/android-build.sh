#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): unpacks the AAR dependencies listed in
# target/main-aars.txt and target/test-aars.txt, puts their classes on the class path, makes R
# (ie.telrelix.gticket.R plus each AAR's R) and target/resources.ap_ with aapt, and writes the
# configuration Robolectric reads.
set -euo pipefail
repo="$1"
base="$(pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # $1 list file, $2 classes folder
  [ -s "$1" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    rel="${aar#"$repo"/}"
    dir="$target/aar/${rel%.aar}"
    if [ ! -f "$dir/AndroidManifest.xml" ]; then
      mkdir -p "$dir"
      unzip -o -q "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -o -q "$jar" -d "$2"
    done
    # androidx.core (wanted by NumberPicker for ContextCompat) redefines the support library's
    # attributes: only its classes are taken.
    if [ "$2" = "$target/classes" ] && [ "${rel#androidx/core/}" = "$rel" ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      [ -d "$dir/assets" ] && res_args+=(-A "$dir/assets")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done < "$1"
}
unpack "$target/main-aars.txt" "$target/classes"
unpack "$target/test-aars.txt" "$target/test-classes"

app_assets=()
[ -d src/main/assets ] && app_assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --custom-package ie.telrelix.gticket \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${app_assets[@]}" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ie.telrelix.gticket
PROPS
