// Java source
