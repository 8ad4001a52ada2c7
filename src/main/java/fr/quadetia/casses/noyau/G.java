package fr.quadetia.casses.noyau;

class G  {

	/**
	 * The six ratios bu[k]/bd[k] weight the Stirling correction terms; both arrays must keep six
	 * entries to match the loops below.
	 */
	static double [] bu= {1,-1,1,-1,5,-691};
	static double [] bd={6,30,42,30,66,2730};
	static double epsilon=0.0000003;
	static int maxiter=100;
	
	/** calcul du logarithme de la fonction gamma. Decalage de l'argument par recurrence d'abord, formule de Stirling ensuite.
	 */
	public static double lngamma(double z){
		
		// Stirling is applied at y=z+10, then the ten factors z..z+9 are divided back out; z must
		// be positive, or log(z+i) gives NaN or infinity.
		int n=10;
		int i;
		double y=z+n;
		double lg=(y-0.5)*Math.log(y)-y+Math.log(2.0*Math.PI)/2.0;
		for(i=1;i<=6;i++){
			lg=lg+(bu[i-1]/bd[i-1])/(2*i)/(2*i-1)/Math.pow(y,2*i-1.0);
		}
		for(i=0;i<=n-1;i++){
			lg=lg+((-1)*Math.log(z+i));
		}
		return lg;
	}
	
	/** la fonction digamma est la derivee du logarithme de la fonction gamma. Decalage de l'argument par recurrence d'abord, formule de Stirling ensuite.
	 */
	public static double digamma(double z){
		int n=10;
		int i;
		double  dg, y;
		y = z + n;
		dg = Math.log(y) - 0.5 / y;

		for(i=1; i <= 6; i++)
			dg = dg + (-bu[i-1] / bd[i-1] / (2 * i)) / Math.pow(y,(2 * i));

		for(i =0; i <= n-1; i++)
			dg = dg - 1.0 / (z + i);
		return dg;
	}
	
	/** la fonction trigamma est la derivee de la fonction digamma. Decalage de l'argument par recurrence d'abord, formule de Stirling ensuite.
	 */
	public static double trigamma(double z){
		int n=10, i;
		double tg, y;
		y = z + n;
		tg = 1 / y + 0.5 / Math.pow(y,2);

		for (i =1; i <= 6; i++)
			tg=tg + bu[i-1]/ bd[i-1] / Math.pow(y,(2 * i + 1.0));

		for (i =0; i <= n-1; i++)
			tg=tg + 1.0 / Math.pow((z + i),2);
		return tg;
	}

  /** fonction auxiliaire utilisee dans cdfchi2. Elle calcule une serie de developpement de la fonction gamma
 */
public static double gamserdev(double a, double x){
	  
	  double dev,sumdev,lga;
	  int n=0;
	  lga=lngamma(a);
	  sumdev=0.0;
	  dev=Math.exp(lga);
	  
	  // sumdev starts at 0 and dev at Gamma(a), so the first pass always runs; its term is
	  // 1/Gamma(a+1). Stops when a term drops below epsilon of the sum, or after maxiter terms.
	  while (Math.abs(dev)>sumdev*epsilon &&n<maxiter){
		  lga=lga+Math.log(a+n);
		  dev=Math.exp(n*Math.log(x)-lga); 
		  sumdev=sumdev+dev;
		  n=n+1;
	  }
	  
	  return Math.exp(-x+a*Math.log(x))*sumdev ;
  }
  
  /** fonction auxiliaire utilisee dans cdfchi2. Elle calcule une fraction continue de developpement de la fonction gamma
 */
public static double gamconfra(double a, double x){
	  
	  double an, b, c, d, h, dev=Double.MAX_VALUE, lga;
	  int n;
 
	  b = x + 1-a;
	  c = Double.MAX_VALUE;
	  d = 1 / b;
	  h = d;
	  lga=lngamma(a);
	  
	  for (n=1;Math.abs(dev-1.0)>epsilon&&n<maxiter;n++){
	  an=-n*(n-a);
	  b=b+2;
	  d=an*d+b;
	  // A zero denominator is replaced by the smallest double so the division below never divides
	  // by zero.
	  if (Math.abs(d)<Double.MIN_VALUE)	 d=Double.MIN_VALUE;
	  c=b+an/c;
	  if (Math.abs(c)<Double.MIN_VALUE)  c=Double.MIN_VALUE;
	  d=1/d;
	  dev=d*c;
	  h=h*dev;
	 
	  }
	  
	  return Math.exp(-x+a*Math.log(x)-lga)*h;
  }
  
  /** calcul de la fonction de repartition de la loi du Chi2. Renvoie 0 pour une valeur
   *  du Chi2 quasi nulle.
   * @param df nombre de ddl du test
   * @param x2 valeur du Chi2 des donnees
   */
  public static double cdfchi2(double df,double x2){
	  double cdf;
	  
	  if(x2<epsilon){
		  cdf=0.0;
	  }
	  else{
		  // The chi2 CDF is the incomplete gamma at a=df/2, x=x2/2: series when x<a+1, continued
		  // fraction otherwise. E.g. df=4, x2=4 gives a=2, x=2<3, series.
		  if((x2/2)< df/2+1){
			  cdf=gamserdev(df/2,x2/2);
		  }
		  else{
			  cdf=1-gamconfra(df/2,x2/2);
		  }
	  }
	  return cdf;
  }

}
