/*
 * Wraps one JDBC connection and statement to a MySQL database, plus a plain-file writer the
 * spiders use. Create picks the Windows or Linux settings from os.name, loads the driver and opens
 * the connection and statement. The query helpers use those fields, so Create must run before them
 * and Close after. Most helpers catch SQLException, print it and return a fallback (null, false,
 * -1 or an empty list) instead of throwing.
 */
package com.jalrelor.crash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MySQLInterface {
	
	/**
	 * Used when os.name does not contain WINDOWS; the windows_ fields are used otherwise.
	 */
	public String linux_ip="localhost";
	public String linux_port="3306";
	public String linux_user="root";
	public String linux_password="";
	public String linux_encoding="utf8";

	
	public String windows_ip="localhost";
	public String windows_port="3306";
	public String windows_user="root";
	public String windows_password="";
	public String windows_encoding="utf8";
	
	public String database_name="test";
	
	private Connection sql_connect;
	private Statement sql_statement;
	
	public static String  ASC="";
	public static String  DESC="DESC";
	
	/**
	 * Matches case-insensitively anywhere in os.name, so "Windows 10" gives true.
	 */
	public static boolean isWindowsOS(){ 
		boolean isWindowsOS = false; 
		String osName = System.getProperties().getProperty("os.name").toUpperCase(); 
		if(osName.indexOf("WINDOWS")!=-1){ 
		isWindowsOS = true; 
		} 
		return isWindowsOS; 
		} 
		

	/**
	 * Writes a single dollar-separated line and replaces any earlier content, because
	 * FileOutputStream truncates on open. For example navi 30, map 1000, rate 0.03, sv "x", os
	 * "android" gives "<date>$30$1000$0.03$x$android".
	 */
	public void save2file(String filepath,String date,int NaviCrash,int MapCrash,double rate,String sv,String os){
		File file = new File(filepath);
		String content=date+"$"+NaviCrash+"$"+MapCrash+"$"+rate+"$"+sv+"$"+os+"\n";
		try {
		try (FileOutputStream fop = new FileOutputStream(file)) {
			// if file doesn't exists, then create it
			if (!file.exists()) {
				System.out.println("file doesn't exist");
				file.createNewFile();
			}

			// get the content in bytes
			byte[] contentInBytes = content.getBytes();
			
			fop.write(contentInBytes);
			fop.flush();
			fop.close();
			System.out.println("Done");
		}
		}catch (IOException e) {
		e.printStackTrace();
		}
	}
	
	/**
	 * Prints every column of every row separated by tabs, with no newline between rows. A
	 * SQLException ends printing silently.
	 */
	public void Print(ResultSet rs)
	{
		try 
		{
			ResultSetMetaData rsmd = rs.getMetaData();
			int count = rsmd.getColumnCount();
			while (rs.next()) {
				for (int i = 0; i < count; i++) {
					System.out.print(rs.getString(i+1));
					System.out.print("\t");
				}
			}
		} 
		catch (SQLException e) 
		{
		}
	}
	
	 /**
	  * Builds the JDBC URL with user and password in its query string from whichever OS settings
	  * apply. If the driver or connection fails, the error is printed and the fields keep their
	  * previous values.
	  */
	 public  void Create() {
		  
			
		   String driver = "com.mysql.jdbc.Driver";
		  
		   String url = "";
		   
		   if(isWindowsOS()){
		    url = "jdbc:mysql://" + windows_ip + ":" + windows_port + "/" + database_name + "?" + "user=" + windows_user + "&password=" + windows_password + "&" + "characterEncoding=" + windows_encoding
		      + "&zeroDateTimeBehavior=convertToNull";
		    }
		   else{
		    url = "jdbc:mysql://" + linux_ip + ":" + linux_port + "/" + database_name + "?" + "user=" + linux_user + "&password=" + linux_password + "&" + "characterEncoding=" + linux_encoding
		      + "&zeroDateTimeBehavior=convertToNull";
		   }

		   try {
		    // 之所以要使用下面这条语句，是因为要使用MySQL的驱动，所以我们要把它驱动起来。可以通过Class.forName把它加载进去。
		    Class.forName(driver); // 动态加载mysql驱动
		   
		    // 一个Connection代表一个数据库连接
		    sql_connect = DriverManager.getConnection(url);

		    // 数据库连接失败的时候会抛出异常
		    if (!sql_connect.isClosed())
		    {
		     System.out.println("Succeeded connecting to the Database!");
		    }
		    else
		    {
		     System.out.println("fail to connect to the Database!");
		    }
		    // Statement
		    sql_statement = sql_connect.createStatement();
		    // log only the part before the credentials
		    System.out.println(url.substring(0, url.indexOf('?')));
		   } catch (SQLException sqlError) {
		    sqlError.printStackTrace();
		   } catch (ClassNotFoundException classError) {
		    classError.printStackTrace();
		   }
		  }
	
	  /**
	   * Needs Create to have set both the statement and the connection, and closes the statement
	   * first.
	   */
	  public void Close() {
		  try {
		   sql_statement.close();
		   sql_connect.close();

		   System.out.println("Succeeded close Database!");
		  } catch (SQLException e) {
		   e.printStackTrace();
		  }
		 }
	/*
	 * 
	 * Query , UPdate , Execute
	 * */
	  public ResultSet executeQuery(String sql)
	  {
		  // Stays null when the query throws, which GetResultSetCount turns into -1.
		  ResultSet rs = null;
		  try {
		   rs = sql_statement.executeQuery(sql);
		  } catch (SQLException e) {
		   e.printStackTrace();
		  }
		  return rs;
	  }
	
	  /**
	   * True only when the update count is positive. The outer catch swallows any other Throwable,
	   * so callers see only the boolean.
	   */
	  public boolean executeUpdate(String sql)
	  {
		  boolean result = false;
		  try {
		  try {
			  result = sql_statement.executeUpdate(sql) > 0;
		  } catch (SQLException e) {
		   e.printStackTrace();
		  }
		  } catch (Throwable e) {
		  }
		  return result;
	  }

	  /**
	   * True when the first result is a ResultSet, whose rows are then printed. Any other
	   * Throwable is swallowed, leaving the boolean as the only outcome.
	   */
	  public boolean execute(String sql)
	  {
		  boolean result = false;
		  try {
		  try {
			  result = sql_statement.execute(sql);
			  ResultSet rs=sql_statement.getResultSet();
			  this.Print(rs);
		  } catch (SQLException e) {
		   e.printStackTrace();
		  }
		  } catch (Throwable e) {
		  }
		  return result;
	  }
	
	  /**
	   * The table name is spliced into the SQL text, and the boolean result is discarded.
	   */
	  public void DeleteTable(String tablename)
	  {
		  String sql = "drop table " + tablename; 
		  executeUpdate(sql);
	  }
	
	  /**
	   * The table name is spliced into the SQL text, and the boolean result is discarded.
	   */
	  public void EmptyTableContent(String tablename)
	  {
		  String sql = "truncate  table " + tablename; 
		  executeUpdate(sql);
	  }
	
	  /**
	   * Jumps to the last row to read its row number, then moves back to the first row, which
	   * requires a scrollable result set. The cursor is left on the first row, and
	   * GetColumnCommentList and GetLastID rely on that to read without calling next. Returns 0
	   * for an empty set.
	   */
	  public int GetResultSetCount(ResultSet rs)
	  {
		  if (rs==null) return -1;
		  int count = 0;
		  try {
			rs.last();
			count=rs.getRow();
			rs.first();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		  
		  return count;
	  }

	  public List<String> GetColumnNameList(ResultSet rs)
	  {
		  List<String> list = new ArrayList<String>();
		  try {
			int colCount;
			
			ResultSetMetaData rsmd = rs.getMetaData();
			  colCount = rsmd.getColumnCount();
			  for(int i=1;i<=colCount;i++)
			  {
				  String colName = rsmd.getColumnName(i);
				  list.add(colName);
			  }
		} catch (SQLException e) {
			e.printStackTrace();
		}
		  
		  return list;
	  }

	  /**
	   * Binds the table and schema as parameters. The do-while reads the row GetResultSetCount
	   * left current before advancing, so the first comment is not skipped.
	   */
	  public List<String> GetColumnCommentList(String databasename,String tablename)
	  {
		  List<String> list = new ArrayList<String>();
		  String sql = "select column_comment from information_schema.columns where table_name = ? and table_schema = ?";
		  ResultSet rs = null;
		  try {
			  PreparedStatement ps = sql_connect.prepareStatement(sql);
			  ps.setString(1, tablename);
			  ps.setString(2, databasename);
			  rs = ps.executeQuery();
		  } catch (SQLException e) {
			  e.printStackTrace();
		  }
			int num = GetResultSetCount(rs);
			if (num<=0) return list;
			try {
				do
				{
					list.add(rs.getString(1));
				}while( rs.next() );
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return list;
	  }
	  
	  /**
	   * getTables treats the name as a pattern, so '_' and '%' act as wildcards, and any match
	   * gives true.
	   */
	  public boolean CheckTableIsExist(String tablename)
	  {
		  boolean result = false;
		  try {
		   DatabaseMetaData meta = sql_connect.getMetaData();
		   ResultSet rsTables = meta.getTables(null, null, tablename, null);

		    if (rsTables.next())
		    {
		     result = true;
		     System.out.println("The " + tablename +" Table exsits.");
		    }
		  } catch (SQLException sqlError) {
		   sqlError.printStackTrace();
		  }
		  
		  return result;
	  }
	
	   /**
	    * LAST_INSERT_ID is per connection, so this must run on the connection that did the insert.
	    * The value is read from the first row positioned by GetResultSetCount, and -1 means no
	    * row.
	    */
	   public int GetLastID()
	   {
		   int result = -1;
		   String sql = "SELECT LAST_INSERT_ID()";
		   
		   executeQuery(sql);
		   ResultSet rs = executeQuery(sql);
		   int num = this.GetResultSetCount(rs);
		   if (num<=0) return -1;
			try {
			   result = Integer.parseInt(rs.getString(1));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		   
		   return result;
	   }
	   
	   
}
