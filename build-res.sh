#!/bin/bash
# Resource step of the Maven build: puts the AARs' classes on the class path, then runs
# Debian's aapt for R.java (the app's and the AARs' packages) and the resource APK that
# Robolectric loads through com/android/tools/test_config.properties.
set -e
target="$1"
framework="$2"
base="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for file in "$target"/aars/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)"
    if [ ! -d "$aar" ]; then mkdir -p "$aar" && (cd "$aar" && unzip -qo "$file"); fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    case "$package" in
        androidx.test*) out="$target/test-aar-classes" ;;
        *) out="$target/classes"
           packages+=("$package")
           if [ -d "$aar/res" ]; then res_args+=(-S "$aar/res"); fi ;;
    esac
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$out" && unzip -qo "$jar"); fi
    done
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" \
    ${extra:+--extra-packages "$extra"}
# The app's own Manifest.java holds the permission constants: drop the copy aapt makes.
rm -f "$target/generated-sources/r/com/bridanix/nbqx/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.bridanix.nbqx
PROPS
