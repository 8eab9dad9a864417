#!/bin/sh
# Test batch program on AbstractBatch (run from the project folder, after the classes are built)
exec java -cp "target/classes:target/test-classes:target/lib/*" kr.co.ta9.pandora3batch.app.OkTestBatch "$@"
