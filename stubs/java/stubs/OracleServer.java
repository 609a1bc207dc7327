// Stand-in for the Oracle server, which cannot be had here: an H2 database in Oracle mode, holding
// the schema that ships with the web app and the data dictionary views of oracle-dictionary.sql.
package stubs;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;

public class OracleServer
{
	/**
	 * The database at url; the schema runs once, when it has no TBL_FORMS yet, the dictionary
	 * views at every start.
	 */
	public static DataSource dataSource(String url, String schemaFile, String dictionaryFile) throws Exception
	{
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(url);
		ds.setUser("sa");
		ds.setPassword("");
		Connection conn = ds.getConnection();
		try
		{
			if (!conn.getMetaData().getTables(null, null, "TBL_FORMS", null).next())
				run(conn, schemaFile);
			run(conn, dictionaryFile);
		}
		finally
		{
			conn.close();
		}
		return ds;
	}

	private static void run(Connection conn, String file) throws Exception
	{
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try
		{
			RunScript.execute(conn, reader);
		}
		finally
		{
			reader.close();
		}
	}
}
