#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies left in
# target/aar, puts their classes on the class paths and makes R.java and the resource apk with
# Debian's aapt from src/main/res and the AARs' res.
set -e
T=target
rm -rf $T/aar/x $T/generated-sources/r
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  for aar in $T/aar/$scope/*.aar; do
    # the test scope holds the main AARs too: only the test-only ones are unpacked again
    [ $scope = test ] && [ -f $T/aar/main/$(basename "$aar") ] && continue
    d=$T/aar/x/$scope-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then
      if [ $scope = main ]; then out=$T/classes; else out=$T/test-classes; fi
      unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*'
    fi
    if [ $scope = main ] && [ -d "$d/res" ]; then
      # aapt v1 does not know aapt2's <id name="x"/>
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
