#!/bin/sh
# Test batch program on AbstractBatchNew whose body throws
exec java -cp "target/classes:target/test-classes:target/lib/*" kr.co.ta9.pandora3batch.app.FailTestBatch "$@"
