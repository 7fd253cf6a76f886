#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the Android libraries (AARs) and puts their classes
# on the class paths, makes R with aapt and writes Robolectric's test_config.properties.
# Arguments: the compile AARs and the test AARs, each list ':'-joined.
set -e
t=target
rm -rf $t/classes $t/test-classes $t/aar $t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/aar $t/generated-sources/r
packages=()
res=()
unpack() { # an AAR, the folder for its classes
    local d=$t/aar/$(echo "${1#$HOME/.m2/repository/}" | tr / _)
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do unpack "$aar" $t/classes; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$extra" -S src/main/res "${res[@]}"
IFS=: read -ra aars <<< "$2"
for aar in "${aars[@]}"; do unpack "$aar" $t/test-classes; done
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.lanvefen.phoneclone
PROPS
