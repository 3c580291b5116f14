#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR libraries, puts their
# classes where compile and test see them, runs aapt for R and the resource package,
# and writes Robolectric's test_config.properties.
# $1: the port of the stand-in server on this machine, which R.string.apptest_url and upurl name.
set -euo pipefail
port=${1:-8765}
cd "$(dirname "$0")/.."
target=target
aars=$target/aar
ex=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$ex" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$ex/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    touch "$dir"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

mkdir -p "$target/generated-res/values"
cat > "$target/generated-res/values/server.xml" <<XML
<resources>
    <!-- The stand-in server (stubs/server) on this machine; the app adds the file name. -->
    <string name="apptest_url">http://127.0.0.1:$port/</string>
    <!-- Base of the images that the server names by file (student photos, uploads). -->
    <string name="upurl">http://127.0.0.1:$port/img/</string>
</resources>
XML

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$gen" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$target/generated-res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$target/resources.ap_
android_custom_package=com.galretra.school.STFLOWERHIGHSCHOOL
PROPS
