#!/usr/bin/env bash
# Run by Maven before compiling (pom.xml). Maven puts no AAR on a class path and makes no R, so this
# unpacks each AAR that it copied to target/aar, puts its classes on the class path (the test-only
# androidx.test ones on the test class path), makes R for the app and each library and the resource
# package with aapt, and writes test_config.properties, where Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
libraries=() packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    case $aar in
        */androidx.test.*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    unzip -qo "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && libraries+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${libraries[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat >"$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.synonor.chooseforme
EOF
