#!/bin/bash
# Unpacks the AAR dependencies into the class folders and makes R for the app, the payment SDK's UI
# package and every AAR package with Debian's aapt (v1, against framework-res.apk of API 29).
set -euo pipefail
cd "$(dirname "$0")"
out=$(realpath -m "$1")
aars=$out/aars
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/android"
unpack() {  # $1: copied AAR folder, $2: class folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -d "$aars/$name" ] && continue
        unzip -qo "$aar" -d "$aars/$name"
        [ -f "$aars/$name/classes.jar" ] && unzip -qo "$aars/$name/classes.jar" -d "$2"
        for jar in "$aars/$name"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$2"; done
        if [ -d "$aars/$name/res" ]; then
            find "$aars/$name/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
            find "$aars/$name/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    done
}
# main AARs first, so that AARs on both paths end up in the main class folder
unpack "$out/aar/main" "$out/classes"
unpack "$out/aar/test" "$out/test-classes"
rm -rf "$out/aar"
res=() pkgs=com.cashfree.pg.ui
for dir in "$aars"/material-* "$aars"/*; do
    [ -d "$dir/res" ] || continue
    case " ${res[*]-} " in *" -S $dir/res "*) continue;; esac
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        pkgs=$pkgs:$pkg
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --custom-package com.game.games --extra-packages "$pkgs" \
    -J "$out/generated-sources/r" -F "$out/android/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$out/android/resources.ap_
android_custom_package=com.game.games
PROPS
