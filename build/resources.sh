#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs listed in target/aars.txt,
# puts their classes into target/classes, compiles the app's and the AARs' resources with Debian's
# aapt into target/app-res.apk (read by Robolectric) and the libraries' R classes into target/classes.
# The app's own R.java is source; res/values/public.xml pins the app's ids to it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
ANDROID_ALL=$(ls "${M2_REPO:-$HOME/.m2/repository}"/org/robolectric/android-all/15-robolectric-14663667-2/*.jar | head -n 1)
mkdir -p $T/classes $T/aar

# Unpack each AAR once (aars.txt changes when the dependencies do).
if ! cmp -s $T/aars.txt $T/aar/aars.txt; then
  rm -rf $T/aar && mkdir -p $T/aar
  tr ':' '\n' < $T/aars.txt | while read -r aar; do
    [ -n "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
      # aapt1 does not know aapt2's shorthand: rewrite it on the unpacked copy.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  cp $T/aars.txt $T/aar/aars.txt
fi

# A framework stand-in that declares android:lStar (API 31), which androidx.core uses.
if [ ! -f $T/lstar/lstar.apk ]; then
  mkdir -p $T/lstar/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
  printf '<resources>\n<attr name="lStar" format="float"/>\n<public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n' > $T/lstar/res/values/lstar.xml
  aapt package -x -f -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -I $FW -F $T/lstar/lstar.apk
fi

res=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  # appcompat-v7 (old support, for ucrop) clashes with androidx appcompat, whose resources serve both.
  [ -d "$d/res" ] && [[ $d != */appcompat-v7-* ]] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf $T/r-gen && mkdir -p $T/r-gen
rm -f $T/app-res.apk
aapt package -f -m --auto-add-overlay --max-res-version 29 --non-constant-id \
  -M src/main/AndroidManifest.xml "${res[@]}" -I $FW -I $T/lstar/lstar.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/r-gen -F $T/app-res.apk 2>&1 \
  | grep -v -e 'entry index(' -e 'entry count inconsistent' || true
[ -f $T/app-res.apk ] || { echo "aapt failed" >&2; exit 1; }
rm -f $T/r-gen/com/obrizo/vira/R.java
find $T/r-gen -name R.java > $T/r-gen/sources.txt
javac -nowarn -encoding UTF-8 -d $T/classes -cp "$ANDROID_ALL" @$T/r-gen/sources.txt
