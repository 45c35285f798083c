#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs copied into target/aar (main) and
# target/aar-test (tests), puts their classes on the class paths, and links the app's resources
# with theirs through Debian's aapt: R classes into target/generated-sources/r, the resource
# package (for Robolectric) into target/resources.ap_.
set -e
cd "$(dirname "$0")/target"
unpack() { # $1: folder of AARs, $2: classes folder
    mkdir -p "$2"
    for a in "$1"/*.aar; do
        [ -f "$a" ] || continue
        d=${a%.aar}
        rm -rf "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack aar classes
unpack aar-test test-classes

res=()
pkgs=()
for d in aar/*/; do
    [ -d "$d/res" ] || continue
    # aapt v1 fixes: ids as items, no format on android: attrs, forward id references, no v31
    find "$d/res" -maxdepth 1 -name '*-v31*' -exec rm -rf {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
