#!/bin/sh
# Run by exec-maven-plugin in generate-sources (cwd = project basedir), after
# dependency:copy-dependencies put the AARs in target/aar/*.aar (and test-scope ones in target/aar-test/).
# 1) unzip each AAR and merge its classes into target/classes
# 2) one aapt run -> R.java for the app and for every library package, plus target/app.ap_ for Robolectric
set -e
T=target
S=$T/classes/.aapt-stamp
# up to date? (rm -rf target to force)
[ -f $S ] && [ -z "$(find pom.xml src/main/AndroidManifest.xml src/main/res -newer $S)" ] && exit 0
mkdir -p $T/classes $T/generated-sources/r $T/aar-test/classes
RES="" PKGS=""
for a in $T/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
  PKGS="$PKGS $(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
rm -rf $T/classes/META-INF
# test-scope AARs (Robolectric's androidx.test deps): classes only, put on the test classpath by surefire
for a in $T/aar-test/*.aar; do
  [ -f "$a" ] && unzip -p "$a" classes.jar > $T/aar-test/c.jar && unzip -qo $T/aar-test/c.jar -d $T/aar-test/classes
done
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$PKGS"
touch $S
