#!/usr/bin/env bash
# Starts the API stand-in (ApiStub.java) on 127.0.0.1:443, runs the given command, and stops the
# stand-in when the command ends. The first run makes, in target/stub/, the stand-in's key, the
# trust store and the hosts file that the tests' JVM uses (see pom.xml, surefire argLine), so the
# app's own host names reach this machine and trust the stand-in.
# Usage: bash stubs/api/run.sh <command...>     e.g. bash stubs/api/run.sh mvn test
set -euo pipefail
cd "$(dirname "$0")/../.."
d=target/stub
hosts="api-one.example api-two.example media.stub.example ads.stub.example player.stub.example
  sendvid.stub.example blogger.stub.example googleusercontent.stub.example drive.stub.example
  mega.stub.example feurl.stub.example"
mkdir -p "$d"
if [ ! -f "$d/trust.p12" ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api-one.example \
    -ext "SAN=${san%,}" -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -rfc -file "$d/stub.pem" -keystore "$d/server.p12" -storepass changeit
  keytool -importcert -noprompt -alias stub -file "$d/stub.pem" -keystore "$d/trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
printf '127.0.0.1 localhost\n127.0.0.1 %s\n' "$(echo $hosts)" > "$d/hosts"
if [ ! -f "$d/gson.jar" ]; then
  mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy \
    -Dartifact=com.google.code.gson:gson:2.8.9 -DoutputDirectory="$d" -Dmdep.stripVersion=true
fi
java -cp "$d/gson.jar" stubs/api/ApiStub.java "$d" stubs/api/datos.json > "$d/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null || true' EXIT
for _ in $(seq 200); do grep -q 'stub listening' "$d/server.log" && break
  kill -0 $pid 2>/dev/null || { cat "$d/server.log"; exit 1; }; sleep 0.1; done
"$@"
