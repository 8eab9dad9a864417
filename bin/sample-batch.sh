#!/bin/sh
# Example batch program script, started by the daemon as
#   bin/sample-batch.sh <batch_sn> <jobKey> <S|P> <thread order> [parameter]
# from the folder the daemon runs in (the project folder, after `mvn package`).
exec java -cp "target/classes:target/lib/*" kr.co.ta9.pandora3batch.sample.SampleBatch "$@"
