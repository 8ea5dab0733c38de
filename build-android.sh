#!/usr/bin/env bash
# Runs in generate-sources (cwd = project basedir), after maven-dependency-plugin
# copied the AARs to target/aar/<scope>/.
#  - classes.jar of compile/runtime AARs -> target/classes (compile + test classpath)
#  - classes.jar of test-scope AARs (androidx.test monitor, ...) -> target/test-classes
#  - aapt: R.java for com.teltedor + every AAR package, and target/resources.ap_
#  - the stand-in JNI library and the stand-in server's certificate (stubs/)
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=() pkgs=()
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  x="$T/aar-x/$name"
  mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for jar in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$jar" ] || continue
    list=$(unzip -Z1 "$jar")
    grep -qv '^META-INF/' <<<"$list" || continue            # jar holds only META-INF
    excl=(); grep -q '^META-INF/' <<<"$list" && excl=(-x 'META-INF/*')
    unzip -q -o "$jar" -d "$dest" "${excl[@]}"
  done
  if [ "$scope" != test ]; then
    [ -d "$x/res" ] && res_args+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
echo "aapt: $(( ${#res_args[@]} / 2 )) AAR res dirs; --extra-packages $extra"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" "${assets[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Stand-in native video decoder that CommandHandler loads (stubs/native), for this machine's JDK.
JDK=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$T/native"
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$T/native/libSVVideoDecoder.so" stubs/native/SVVideoDecoder.c

# Self-signed certificate of the stand-in back end for the host names in stubs/hosts, and the
# trust store the app's JVM uses.
S="$T/stand-in"
if [ ! -f "$S/truststore.p12" ]; then
  mkdir -p "$S"
  san=$(awk '$1=="127.0.0.1"{for(i=2;i<=NF;i++)printf "dns:%s,",$i}' stubs/hosts)
  keytool -genkeypair -keystore "$S/server.p12" -storetype PKCS12 -storepass changeit \
    -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=${san%,}" >/dev/null 2>&1
  keytool -exportcert -keystore "$S/server.p12" -storepass changeit -alias stand-in -file "$S/server.cer"
  keytool -importcert -noprompt -keystore "$S/truststore.p12" -storetype PKCS12 \
    -storepass changeit -alias stand-in -file "$S/server.cer"
fi
