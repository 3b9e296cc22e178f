#!/bin/bash
# Runs the README's sign-in module example (build/examples/PhoneSignInExample.java) on Robolectric:
# builds the app, compiles the example against it and runs it, printing each screen it passes.
set -e
cd "$(dirname "$0")/../.."
MAVEN_OPTS=${MAVEN_OPTS:--Xmx2g} mvn -B -o -q test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/examples.classpath -Dmdep.includeScope=test
CP="target/test-classes:target/classes:$(cat target/examples.classpath)"
mkdir -p target/examples
javac -nowarn -Xlint:-unchecked -d target/examples -cp "$CP" build/examples/PhoneSignInExample.java
java -Drobolectric.usePreinstrumentedJars=false -Xmx2g -cp "target/examples:$CP" org.junit.runner.JUnitCore PhoneSignInExample
