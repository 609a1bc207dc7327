-- Stands in for the Oracle server's data dictionary: H2 in Oracle mode replaces the Oracle server here, and lacks these views.
-- Only the columns the code reads (FormUserDbOracle), over the user's schema PUBLIC; the two views leave themselves out,
-- as Oracle's own dictionary views are not the user's objects. Safe to run at every start.

-- CAT: the user's tables and views ("select TABLE_NAME from cat"), in name order
CREATE OR REPLACE VIEW CAT AS
SELECT T.TABLE_NAME, T.TABLE_TYPE
FROM INFORMATION_SCHEMA.TABLES T
WHERE T.TABLE_SCHEMA = 'PUBLIC'
  AND T.TABLE_TYPE IN ('TABLE', 'VIEW')
  AND T.TABLE_NAME NOT IN ('CAT', 'USER_TAB_COLUMNS')
ORDER BY T.TABLE_NAME;

-- USER_TAB_COLUMNS: columns of the user's tables and views, with Oracle's type names and Y/N nullability
CREATE OR REPLACE VIEW USER_TAB_COLUMNS AS
SELECT C.TABLE_NAME,
       C.COLUMN_NAME,
       CASE C.TYPE_NAME
         WHEN 'VARCHAR' THEN 'VARCHAR2'
         WHEN 'VARCHAR_IGNORECASE' THEN 'VARCHAR2'
         WHEN 'DECIMAL' THEN 'NUMBER'
         WHEN 'INTEGER' THEN 'NUMBER'
         WHEN 'BIGINT' THEN 'NUMBER'
         WHEN 'SMALLINT' THEN 'NUMBER'
         WHEN 'TINYINT' THEN 'NUMBER'
         WHEN 'DOUBLE' THEN 'FLOAT'
         WHEN 'REAL' THEN 'FLOAT'
         WHEN 'TIMESTAMP' THEN 'TIMESTAMP(6)'
         WHEN 'VARBINARY' THEN 'RAW'
         WHEN 'BINARY' THEN 'RAW'
         ELSE C.TYPE_NAME
       END AS DATA_TYPE,
       CASE C.IS_NULLABLE WHEN 'YES' THEN 'Y' ELSE 'N' END AS NULLABLE,
       C.COLUMN_DEFAULT AS DATA_DEFAULT
FROM INFORMATION_SCHEMA.COLUMNS C
WHERE C.TABLE_SCHEMA = 'PUBLIC'
  AND C.TABLE_NAME NOT IN ('CAT', 'USER_TAB_COLUMNS');
