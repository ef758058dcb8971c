#!/usr/bin/env bash
# The Android build steps that Maven runs in generate-sources (pom.xml), after copying the AARs to
# target/aar: their classes go to target/classes, Debian's aapt makes R for the app and for each
# library with resources plus the resource apk that Robolectric loads, and BuildConfig is written.
set -euo pipefail
cd "$(dirname "$0")"
out=target/generated-sources/android
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1"; }
app=$(package_of src/main/AndroidManifest.xml)
res=(-S src/main/res)
packages=()
rm -rf target/aar-unpacked "$out"
mkdir -p target/classes "$out/${app//.//}"
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(package_of "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$out" -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/${app//.//}/BuildConfig.java" <<EOF
package $app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "$app";
}
EOF
