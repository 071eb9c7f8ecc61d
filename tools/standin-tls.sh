#!/bin/bash
# Makes, with keytool, the TLS key of the loopback stand-ins (one self-signed certificate for
# 127.0.0.1 to 127.0.0.20) and the trust store holding it, which the test JVM reads through
# javax.net.ssl.trustStore (set in the pom's surefire configuration). Kept while target/ stays.
set -e
cd "$(dirname "$0")/.."
D=target/standin-tls
[ -f "$D/trust.p12" ] && exit 0
mkdir -p "$D"
SAN=$(for i in $(seq 1 20); do printf 'ip:127.0.0.%d,' "$i"; done)
KEYTOOL="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"
"$KEYTOOL" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 30 -dname CN=127.0.0.1 \
    -ext "san=${SAN%,}" -storetype PKCS12 -keystore "$D/standin.p12" -storepass standin -keypass standin
"$KEYTOOL" -exportcert -alias standin -keystore "$D/standin.p12" -storepass standin -file "$D/standin.cer"
"$KEYTOOL" -importcert -noprompt -alias standin -file "$D/standin.cer" -storetype PKCS12 \
    -keystore "$D/trust.p12" -storepass standin
