#!/bin/bash
# Build step (pom.xml, generate-sources): unpacks the AARs that Maven copied to TARGET/aar, puts
# their classes on the classpath, and runs aapt: R of the app and of the libraries into GEN, and the
# resource apk (resources, manifest and assets) that Robolectric reads to TARGET/resources.ap_.
# Usage: aapt.sh TARGET GEN
set -e
cd "$(dirname "$0")"
target=$1
gen=$2
res=()
pkgs=()
for scope in main test; do
    classes=$target/classes
    [ $scope = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aar/$scope/*.aar; do
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            # androidx.cardview's R is part of the app's sources.
            [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
        fi
    done
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets -0 "" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -J "$gen" -F "$target/resources.ap_"
