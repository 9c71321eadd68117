#!/bin/bash
# Stands in for the public certificates and DNS of the flight-data hosts: a key pair for the stand-in server
# (stubs/java/stubserver/FlightDataServer.java), a trust store holding its certificate and a hosts file
# (jdk.net.hosts.file) mapping the hosts to 127.0.0.1. Made only when missing; run from the project root.
set -e
dir=target/tls
hosts="www.flightradar24.com api.flightradar24.com data-live.flightradar24.com rapidapi.p.rapidapi.com adsbexchange-com1.p.rapidapi.com weather-by-api-ninjas.p.rapidapi.com"
mkdir -p $dir
[ -f $dir/hosts ] || echo "127.0.0.1 $hosts" > $dir/hosts
if [ ! -f $dir/server.p12 ]; then
    rm -f $dir/trust.p12
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.flightradar24.com" \
        -ext "SAN=$(echo dns:$hosts | sed 's/ /,dns:/g')" -keystore $dir/server.p12 -storetype PKCS12 -storepass changeit
fi
if [ ! -f $dir/trust.p12 ]; then
    keytool -exportcert -rfc -alias server -keystore $dir/server.p12 -storepass changeit -file $dir/server.crt
    keytool -importcert -noprompt -alias server -file $dir/server.crt -keystore $dir/trust.p12 -storetype PKCS12 -storepass changeit
fi
