#!/bin/sh
# Build step of pom.xml: unpacks the support library's AARs (copied to target/aar by the
# dependency plugin), compiles their res/ with the app's through Debian's aapt, so that R holds
# both and each library package gets its R, and puts their classes on the class path.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res=""
packages=""
for f in $T/aar/*.aar $T/aar-test/*.aar; do
    d=${f%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$f")")
done
for d in $T/aar/*/; do
    [ -d "$d/res" ] && res="$res -S ${d}res"
    packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml")"
done
mkdir -p $T/generated-sources/r $T/classes $T/test-libs
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res $res -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(echo $packages | tr ' ' '\n' | sort -u | paste -sd: -)"
unpack() { # unpack JAR... into the folder $1, leaving out META-INF
    into=$1; shift
    for jar in "$@"; do
        [ -f "$jar" ] && (cd "$into" && jar xf "$OLDPWD/$jar")
    done
    rm -rf "$into/META-INF"
}
unpack $T/classes $T/aar/*/classes.jar $T/aar/*/libs/*.jar
unpack $T/test-libs $T/aar-test/*/classes.jar $T/aar-test/*/libs/*.jar
