#!/usr/bin/env bash
# Unpacks the aar libraries that Maven copied to target/aar and target/aar-test, puts their classes
# on the classpaths, and has Debian's aapt write the R classes and resources.ap_ from the app's and
# the libraries' res.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-unpacked
mkdir -p $t/aar-unpacked $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
pkgs=(pt.lanretra.droidcomps)
for aar in $t/aar/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # src/main/java/androidx/recyclerview/R.java is the project's own.
    if [ "$p" != androidx.recyclerview ]; then pkgs+=("$p"); fi
done
# Robolectric's own aar dependencies go on the test classpath only.
for aar in $t/aar-test/*.aar; do
    unzip -qo "$aar" classes.jar -d $t/aar-unpacked
    unzip -qo $t/aar-unpacked/classes.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=pt.lanretra.big_buzinas
END
